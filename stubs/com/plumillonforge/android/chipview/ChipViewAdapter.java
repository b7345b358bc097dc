// Stand-in for ChipView's ChipViewAdapter (not served on Maven Central; JitPack only): holds the chips and builds one
// view per chip from getLayoutRes (text in @android:id/text1, background from the background methods); changes to
// the chip list are announced to the ChipView observing it.
package com.plumillonforge.android.chipview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public abstract class ChipViewAdapter extends Observable {

    private final Context context;
    private final List<Chip> chips = new ArrayList<>();

    public ChipViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutRes(int position);

    public abstract int getBackgroundRes(int position);

    public abstract int getBackgroundColor(int position);

    public abstract int getBackgroundColorSelected(int position);

    public abstract void onLayout(View view, int position);

    public Context getContext() {
        return context;
    }

    public int count() {
        return chips.size();
    }

    public Chip getChip(int position) {
        return chips.get(position);
    }

    public void setChipList(List<? extends Chip> chipList) {
        chips.clear();
        if (chipList != null) {
            chips.addAll(chipList);
        }
        notifyUpdated();
    }

    public void add(Chip chip) {
        chips.add(chip);
        notifyUpdated();
    }

    public void remove(Chip chip) {
        chips.remove(chip);
        notifyUpdated();
    }

    private void notifyUpdated() {
        setChanged();
        notifyObservers();
    }

    public View getView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(getLayoutRes(position), parent, false);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        if (text != null) {
            text.setText(getChip(position).getText());
        }

        int backgroundRes = getBackgroundRes(position);
        int color = getBackgroundColor(position);
        int selectedColor = getBackgroundColorSelected(position);
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        } else if (color != 0 || selectedColor != 0) {
            StateListDrawable background = new StateListDrawable();
            if (selectedColor != 0) {
                background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(selectedColor));
                background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(selectedColor));
            }
            background.addState(new int[0], new ColorDrawable(color));
            view.setBackground(background);
        }

        onLayout(view, position);
        return view;
    }
}
