/*
 * Lists license names in a ListView and opens a dialog for the tapped license. onCreate copies the
 * component's licenses and their names. onCreateView binds those names to a simple list adapter.
 * The click listener then reads the same list back by position.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.af.fo2.R;

import java.util.List;

import licenses.License;

public class LicensesFragment extends ComponentFragment {
    public List<License> licenses;
    public String[] licenseNames;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView builds the adapter. licenseNames must be filled by then or the
        // adapter gets null.
        licenses = getComponent().licenseHolder.getLicenses();
        // With three licenses, the array has length 3 and row i shows licenses.get(i).name.
        licenseNames = new String[licenses.size()];
        for (int i = 0; i < licenses.size(); i++)
            licenseNames[i] = licenses.get(i).name;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_licenses, container, false);

        final ListView licensesList = view.findViewById(R.id.licenses_listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, licenseNames);
        licensesList.setAdapter(adapter);
        // The listener keeps this fragment so it can reach licenses and openScreen.
        licensesList.setOnItemClickListener(new LicenseItemClickListener(this));
        return view;
    }
}
