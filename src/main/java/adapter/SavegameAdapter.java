/*
 * Binds a list of save slots into RecyclerView rows. The adapter keeps the list it was given
 * without copying it, so the caller's later changes show after a notify. Each new row gets two
 * listeners that hold its view holder, and the holder carries the adapter back to them. Binding
 * picks one of two looks for each slot from its hasError flag.
 */
package adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.af.fo2.R;

import java.util.List;

import app.data.files.FileEntry;
import app.listener.ActivityClickListener;
import app.listener.DispatchClickListener;

/**
 * One row per save slot: its picture, name and date. Tapping a row exports that slot; its delete
 * button asks before deleting it. A slot whose SAVE.DAT could not be read shows as broken.
 */
public final class SavegameAdapter extends RecyclerView.Adapter<SavegameAdapter.SavegameViewHolder> {
    private final Context context;
    /**
     * This is the same list the caller passed, and its indexes are the row positions.
     */
    public final List<FileEntry> savegames;
    public final Listener listener;
    /** Set by the saves card; the rows don't read it. */
    public Object callback;

    public SavegameAdapter(Context context, List<FileEntry> savegames, Listener listener) {
        this.context = context;
        this.savegames = savegames;
        this.listener = listener;
    }

    @Override
    public SavegameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_savegame, parent, false);
        // Listeners are set once per holder rather than on each bind, so a recycled row keeps the
        // same listeners. Each listener gets the holder, not a slot.
        SavegameViewHolder holder = new SavegameViewHolder(this, view);
        view.setOnClickListener(new ActivityClickListener(2, holder));
        holder.deleteButton.setOnClickListener(new DispatchClickListener(3, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(SavegameViewHolder holder, int position) {
        FileEntry entry = savegames.get(position);
        // A broken slot has no name or date that could be read, so its folder name stands in. The
        // picture is cleared so that a recycled row does not keep an earlier slot's image.
        if (entry.hasError) {
            holder.name.setText(entry.file.getName());
            holder.date.setText(R.string.savegame_broken);
            holder.image.setImageDrawable(null);
        } else {
            holder.name.setText(entry.saveName);
            // Uses the device's locale date pattern and shows the date only, without the time.
            holder.date.setText(DateFormat.getDateFormat(context).format(entry.saveDate));
            holder.image.setImageBitmap(entry.data);
        }
    }

    @Override
    public int getItemCount() {
        return savegames.size();
    }

    /** What the rows report to: the saves card. */
    public interface Listener {
    }

    public static final class SavegameViewHolder extends RecyclerView.ViewHolder {
        public final SavegameAdapter adapter;
        public final ImageView image;
        public final TextView name;
        public final TextView date;
        public final View deleteButton;

        public SavegameViewHolder(SavegameAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.image = view.findViewById(R.id.savegame_image);
            this.name = view.findViewById(R.id.savegame_name);
            this.date = view.findViewById(R.id.savegame_date);
            this.deleteButton = view.findViewById(R.id.savegame_delete);
        }
    }
}
