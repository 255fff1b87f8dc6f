/*
 * Builds one page of marks. newInstance stores its two values as string arguments. onCreateView
 * turns the classe back into a number, reads the bac saved in Shared, and feeds the matching rows
 * from the activity's MarkViewModel into a MarkAdapter as each new list arrives.
 */
package com.garterio.moyennebac.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garterio.moyennebac.R;
import com.garterio.moyennebac.adapter.MarkAdapter;
import com.garterio.moyennebac.object.Mark;
import com.garterio.moyennebac.object.Shared;
import com.garterio.moyennebac.viewModel.MarkViewModel;

import java.util.List;

/**
 * The Première page: the marks of classe 1 for the chosen bac. The classe is the second value
 * given to newInstance, so Second shows classe 2 through the same code.
 */
public class First extends Fragment {

    static final String ARG_NAME = "name";
    static final String ARG_CLASSE = "classe";

    public static First newInstance(String name, String classe) {
        return withArguments(new First(), name, classe);
    }

    /**
     * Generic so that Second gets back a Second carrying the same arguments; both values stay
     * strings in the Bundle.
     */
    static <T extends Fragment> T withArguments(T fragment, String name, String classe) {
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_CLASSE, classe);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_marks, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final MarkAdapter adapter = new MarkAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // Needs the arguments set by withArguments; a classe that is not a whole number, such as
        // "1.0", throws NumberFormatException.
        int classe = Integer.parseInt(getArguments().getString(ARG_CLASSE));
        // Read once per view, so a bac chosen later shows only after the view is rebuilt.
        int bac = new Shared(requireContext()).getBacType();
        // Scoped to the activity, so both pages share one MarkViewModel; observing with the view's
        // lifecycle stops updates once this view is destroyed.
        ViewModelProviders.of(requireActivity()).get(MarkViewModel.class)
                .getAllMarksByClasse(classe, bac)
                .observe(getViewLifecycleOwner(), new Observer<List<Mark>>() {
                    @Override
                    public void onChanged(List<Mark> marks) {
                        adapter.submitList(marks);
                    }
                });
        return recyclerView;
    }
}
