package app.listener;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class DepthPageTransformer implements ViewPager2.PageTransformer
{
	@Override
	public void transformPage(View page, float position)
	{
		// Pages shrink to 85% and move up as they leave the center
		float scale = (1.0F - Math.abs(position)) * 0.15F + 0.85F;
		page.setScaleX(scale);
		page.setScaleY(scale);
		float height = -page.getHeight();
		// At |position| 1 a 1000 px page moves up 75 px.
		page.setTranslationY(Math.abs(position) * 0.15F * height / 2.0F);
	}
}
