/*
 * Writes a held bitmap as a PNG to the document the user picked, opening the stream through the
 * activity's ContentResolver. Try-with-resources closes the stream. An IOException is logged
 * through ErrorLogger and does not reach the caller.
 */
package app.listener;

import android.graphics.Bitmap;

import com.af.commons.activity.ActivityResultHelper;
import com.af.fo2.activity.GameActivity;

import app.ErrorLogger;
import app.documents.ActivityResult;

import java.io.IOException;
import java.io.OutputStream;

public final class ScreenshotSaveCallback extends ActivityResultHelper.PickCallback
{
	public final GameActivity activity;
	public final Bitmap bitmap;

	public ScreenshotSaveCallback(GameActivity activity, Bitmap bitmap)
	{
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onPicked(ActivityResult result)
	{
		try (OutputStream stream = activity.getContentResolver().openOutputStream(result.getUri()))
		{
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		catch (IOException e)
		{
			ErrorLogger.log(e);
		}
	}
}
