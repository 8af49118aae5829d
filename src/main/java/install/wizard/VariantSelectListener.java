package install.wizard;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.data.saves.GameBox;

import java.util.List;

/**
 * Listener for the spinner used in the `Review Install` step's variant selector.
 */
public final class VariantSelectListener implements AdapterView.OnItemSelectedListener {

  public final List<GameBox.GamePatch> patches;
  public final SharedPreferences preferences;

  public VariantSelectListener(List<GameBox.GamePatch> patches, SharedPreferences preferences) {
    this.patches = patches;
    this.preferences = preferences;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) {
    // Saves the selected variant into the preferences
    GameBox.GamePatch selected = patches.get(pos);
    // The key matches the one the review step writes for the default, so a pick replaces that
    // default.
    preferences.edit().putString("hash_variant", selected.code).apply();
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {
    // Required override
  }
}
