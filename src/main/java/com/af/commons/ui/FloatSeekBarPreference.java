/*
 * Shows a SeekBarPreference's integer progress as a float between minValue and maxValue. Both
 * bounds start at 0 and are only set from outside. On binding, the row whitens its title and
 * installs its own seek bar listener. The listener writes the mapped value, with two decimals and
 * the suffix, into valueView. It forwards user drags to valueListener and stores the integer
 * progress as the preference value when a drag ends. updateValueText relies on valueView, so it
 * needs a bound row.
 */
package com.af.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeekBarPreference;

import com.af.fo2.R;

public class FloatSeekBarPreference extends SeekBarPreference {
    public float minValue;
    public float maxValue;
    public TextView valueView;
    public ValueChangeListener valueListener;
    public final String suffix;

    public interface ValueChangeListener {
        void onValueChanged(float value);

        /** Told when a drag starts (false) and ends (true); a listener may leave it be. */
        default void setTrackingFinished(boolean finished) {
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ((TextView) holder.findViewById(android.R.id.title)).setTextColor(Color.WHITE);

        // Kept in a field because both the listener and updateValueText write to it after binding.
        valueView = (TextView) holder.findViewById(R.id.seekbar_value);
        valueView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        SeekBar seekbar = (SeekBar) holder.findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps integer progress onto minValue..maxValue; with min 0, max 2 and getMax() of 100,
                // progress 50 gives 1.0.
                float value = minValue + progress * (maxValue - minValue) / getMax();
                valueView.setText(String.valueOf(value));
                // This overwrites the plain text set just above. For example, 1.0 with the empty
                // suffix shows as "1.00".
                updateValueText(value);
                // Only user moves reach the listener; programmatic progress changes just update
                // the text.
                if (valueListener != null && fromUser) {
                    valueListener.onValueChanged(value);
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                if (valueListener != null) {
                    valueListener.setTrackingFinished(false);
                }
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // The integer progress is stored, not the float. The float is always recomputed
                // from it and the bounds.
                setValue(seekBar.getProgress());
                // Progress is read again after setValue, so the text follows whatever value was
                // actually stored.
                int updatedProgress = seekBar.getProgress();
                updateValueText(minValue + updatedProgress * (maxValue - minValue) / getMax());
                if (valueListener != null) {
                    valueListener.setTrackingFinished(true);
                }
            }
        });

        // Fills in the text for a freshly bound row before any touch happens.
        int progress = seekbar.getProgress();
        updateValueText(minValue + progress * (maxValue - minValue) / getMax());
    }

    public FloatSeekBarPreference(Context context, AttributeSet attrs) {
        // Falls back to the library's seekBarPreferenceStyle theme attribute when no style is
        // given.
        this(context, attrs, R.attr.seekBarPreferenceStyle);
    }

    public FloatSeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FloatSeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The suffix is always empty here, so the value is shown with no unit.
        suffix = "";
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference, defStyleAttr, defStyleRes);
        a.recycle();

    }

    public final void updateValueText(float value) {
        // String.format uses the default locale, so the decimal separator can be a comma.
        valueView.setText(String.format("%.2f%s", value, suffix));
    }
}
