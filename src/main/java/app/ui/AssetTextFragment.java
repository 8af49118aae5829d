/*
 * Fragment that shows plain text in the about layout. The text comes either from an asset file or
 * from a string resource named in its arguments.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.af.commons.utils.FileUtils;
import com.af.fo2.R;

import app.ErrorLogger;

import java.io.IOException;

public class AssetTextFragment extends ComponentFragment {
    public int textResId = -1;
    public String assetPath = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each argument overrides its default only when present, so assetPath stays null and
        // textResId stays -1 when they are omitted.
        if (getArguments().containsKey("assetPath"))
            assetPath = getArguments().getString("assetPath");
        if (getArguments().containsKey("textResId"))
            textResId = getArguments().getInt("textResId", 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_about_app, container, false);
        final TextView contents = view.findViewById(R.id.about_textview);
        
        // An asset path takes precedence over a string resource
        if (assetPath != null) {
            String text;
            try {
                text = FileUtils.readStream(requireContext().getAssets().open(assetPath));
            } catch (IOException e) {
                ErrorLogger.log(e);
                // A missing or unreadable asset is logged and then rethrown unchecked, which makes
                // view creation fail.
                throw new RuntimeException("Unable to load " + assetPath, e);
            }
            contents.setText(text);
        } else {
            // Used only when no asset path was given. If neither argument was supplied, textResId
            // is still -1 here.
            contents.setText(textResId);
        }

        return view;
    }
}
