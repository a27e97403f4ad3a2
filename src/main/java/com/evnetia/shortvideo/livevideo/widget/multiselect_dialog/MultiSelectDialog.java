/*
 * Builds a check-box choice dialog from a list of id and name pairs set through chained setters,
 * all of which must be called before the fragment creates its dialog, because onCreateDialog reads
 * the fields once. The checked state lives in one boolean array indexed like the list. The item
 * listener updates that array on each tap, and the positive button reads it back to collect ids
 * and names in list order. Submission goes through only when the checked count lies within the
 * minimum and maximum limits; otherwise a toast names the range and the dialog stays open.
 */
package com.evnetia.shortvideo.livevideo.widget.multiselect_dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;

/**
 * A dialog listing choices with check boxes. The ids given to preSelectIDsList start checked.
 * The positive button hands the checked ids, their names and the ids joined with commas to
 * onSelected, as long as the count is within the selection limits; the negative button calls
 * onCancel.
 */
public class MultiSelectDialog extends AppCompatDialogFragment {

    private String title = "";
    private float titleSize = 16;
    private String positiveText = "Done";
    private String negativeText = "Cancel";
    private int minSelectionLimit = 1;
    /**
     * With the minimum at its default of 1, a maximum of 0 lets no count pass the check in
     * onCreateDialog, so callers set a maximum of at least the minimum; with limits 1 and 3, one
     * to three checked items submit.
     */
    private int maxSelectionLimit = 0;
    private ArrayList<Integer> preSelectedIds = new ArrayList<>();
    private ArrayList<ChangeVideoLanguageModel> list = new ArrayList<>();
    private SubmitCallbackListener submitCallbackListener;

    public interface SubmitCallbackListener {
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        void onCancel();
    }

    public MultiSelectDialog title(String title) {
        this.title = title;
        return this;
    }

    public MultiSelectDialog titleSize(float titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public MultiSelectDialog positiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public MultiSelectDialog negativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public MultiSelectDialog setMinSelectionLimit(int minSelectionLimit) {
        this.minSelectionLimit = minSelectionLimit;
        return this;
    }

    public MultiSelectDialog setMaxSelectionLimit(int maxSelectionLimit) {
        this.maxSelectionLimit = maxSelectionLimit;
        return this;
    }

    public MultiSelectDialog preSelectIDsList(ArrayList<Integer> preSelectedIds) {
        // The list is kept by reference, not copied; null is allowed and leaves every item
        // unchecked.
        this.preSelectedIds = preSelectedIds;
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<ChangeVideoLanguageModel> list) {
        this.list = list;
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener submitCallbackListener) {
        this.submitCallbackListener = submitCallbackListener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[list.size()];
        final boolean[] checked = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
            // An item starts checked when its id appears in the preset ids, matched by Integer
            // equality; preset ids that match no item are ignored.
            checked[i] = preSelectedIds != null && preSelectedIds.contains(list.get(i).getId());
        }

        TextView titleView = new TextView(requireContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        titleView.setPadding(pad, pad, pad, pad / 2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        titleView.setText(title);

        // The same checked array is given to the builder as the initial state and updated by the
        // item listener, so it mirrors the boxes on screen when the positive button reads it.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, (d, which) -> {
                    // AlertDialog closes itself after a negative-button click, so onCancel is the
                    // only extra step and a missing listener just closes the dialog.
                    if (submitCallbackListener != null) submitCallbackListener.onCancel();
                })
                .create();

        // The positive button is wired after showing, so a choice outside the limits keeps the
        // dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            ArrayList<Integer> selectedIds = new ArrayList<>();
            ArrayList<String> selectedNames = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (checked[i]) {
                    selectedIds.add(list.get(i).getId());
                    selectedNames.add(list.get(i).getName());
                }
            }
            // Example: with limits 1 and 3, checking four items shows "Select from 1 to 3 items"
            // and returns without dismissing, leaving the choices as they were.
            if (selectedIds.size() < minSelectionLimit || selectedIds.size() > maxSelectionLimit) {
                Toast.makeText(requireContext(), "Select from " + minSelectionLimit + " to " + maxSelectionLimit + " items", Toast.LENGTH_SHORT).show();
                return;
            }
            if (submitCallbackListener != null) {
                // dataString is the selected ids in list order joined by commas, so ids 7 and 12
                // give "7,12".
                submitCallbackListener.onSelected(selectedIds, selectedNames, TextUtils.join(",", selectedIds));
            }
            // The positive button's own listener was replaced after showing, so the fragment must
            // dismiss itself here once a valid selection has been handed on.
            dismiss();
        }));
        return dialog;
    }
}
