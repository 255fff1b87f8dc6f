/*
 * Shows each Mark as a row of subject, factor and editable score, and writes valid score edits
 * back through the activity's MarkViewModel. New lists handed to ListAdapter are diffed with
 * DIFF_CALLBACK, which matches rows by id and rebinds only those whose compared fields changed.
 * onBindViewHolder raises the holder's binding flag around its own setText, so the TextWatcher
 * reacts only to typing. Row clicks go to the optional listener.
 */
package com.garterio.moyennebac.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garterio.moyennebac.R;
import com.garterio.moyennebac.object.Mark;
import com.garterio.moyennebac.viewModel.MarkViewModel;

public class MarkAdapter extends ListAdapter<Mark, MarkAdapter.MarkHolder> {

    private static final DiffUtil.ItemCallback<Mark> DIFF_CALLBACK = new DiffUtil.ItemCallback<Mark>() {
        @Override
        public boolean areItemsTheSame(Mark oldItem, Mark newItem) {
            // Rows are matched by database id, so an edited Mark keeps its row and is redrawn in
            // place instead of being removed and reinserted.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(Mark oldItem, Mark newItem) {
            // Calls equals on the old subject name, which therefore must not be null.
            return oldItem.getId() == newItem.getId() &&
                    oldItem.getFactor() == newItem.getFactor() &&
                    oldItem.getSubjectName().equals(newItem.getSubjectName()) &&
                    oldItem.getClasse() == newItem.getClasse() &&
                    oldItem.getScore() == newItem.getScore() &&
                    oldItem.getBac() == newItem.getBac();
        }
    };

    private OnItemClickListener listener;
    private MarkViewModel markViewModel;

    public MarkAdapter(Context context) {
        super(DIFF_CALLBACK);
        // The context must be a FragmentActivity or the cast throws. The view model is scoped to
        // that activity, so the adapter shares its instance with the activity's other users.
        this.markViewModel = ViewModelProviders.of((FragmentActivity) context).get(MarkViewModel.class);
    }

    @Override
    public MarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_layout, parent, false);
        return new MarkHolder(v);
    }

    @Override
    public void onBindViewHolder(MarkHolder holder, int position) {
        Mark currentMark = getItem(position);

        holder.tvSubject.setText(currentMark.getSubjectName());
        holder.tvFactor.setText(String.valueOf(currentMark.getFactor()));

        // Without the flag, the setText below would reach the TextWatcher and write the same score
        // back through update on every bind.
        holder.binding = true;
        if (String.valueOf(currentMark.getScore()).equals("null")) {
            holder.etScore.setText("--");
        } else {
            // Shows at most two decimals, e.g. 13.456 becomes 13.46 and 12.5 stays 12.5.
            holder.etScore.setText(String.valueOf(Mark.roundDouble(currentMark.getScore(), 2)));
        }
        holder.binding = false;
    }

    public Mark getMarkAt(int position) {
        return getItem(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Mark mark);
    }

    class MarkHolder extends RecyclerView.ViewHolder {
        private EditText etScore;
        private TextView tvFactor;
        private TextView tvSubject;
        private boolean binding;

        public MarkHolder(View itemView) {
            super(itemView);

            etScore = itemView.findViewById(R.id.etScore);
            tvFactor = itemView.findViewById(R.id.tvFactor);
            tvSubject = itemView.findViewById(R.id.tvSubject);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition is NO_POSITION while the item is being removed or a
                    // layout is pending, so such a click is dropped.
                    if (listener != null && position != RecyclerView.NO_POSITION)
                        listener.onItemClick(getMarkAt(position));
                }
            });

            etScore.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field is ignored, so clearing it keeps the stored score, and so is
                    // the text that onBindViewHolder sets.
                    if (s.length() != 0 && !binding) {
                        //This method is called to notify you that, somewhere within s, the text has been changed.
                        double newScore;
                        try {
                            // Input such as "." or "-" throws here, is flagged, and leaves the
                            // stored score unchanged.
                            newScore = Double.parseDouble(s.toString());
                        } catch (NumberFormatException e) {
                            etScore.setError("Incorrect");
                            return;
                        }

                        // Bounds are inclusive: 20 is accepted and 20.5 is flagged. "NaN" parses
                        // but fails both comparisons, so it is flagged too.
                        if (newScore >= 0 && newScore <= 20) {
                            Mark clickedMark = getMarkAt(getAdapterPosition());
                            clickedMark.setScore(newScore);

                            // Runs for each keystroke that yields a valid number, so typing 15
                            // first stores 1 and then 15.
                            markViewModel.update(clickedMark);
                        } else {
                            etScore.setError("Incorrect");
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

    }
}
