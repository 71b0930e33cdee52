// Stand-in for afzkl's ColorPickerView dialog (not served on Maven Central): red, green, blue (and alpha) SeekBars reporting the colour to the activity.
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialogFragment extends DialogFragment {
    private static final int[] SHIFTS = {16, 8, 0, 24};
    private SeekBar[] bars;
    private boolean picked;

    public static ColorPickerDialogFragment newInstance(int dialogId, String title, String okText, int initialColor, boolean showAlpha) {
        Bundle args = new Bundle();
        args.putInt("id", dialogId);
        args.putString("title", title == null ? "Pick a colour" : title);
        args.putString("ok", okText == null ? "OK" : okText);
        args.putInt("color", initialColor);
        args.putBoolean("alpha", showAlpha);
        ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    private int color() {
        int color = bars.length == 4 ? 0 : getArguments().getInt("color") & 0xff000000;
        for (int i = 0; i < bars.length; i++) {
            color |= bars[i].getProgress() << SHIFTS[i];
        }
        return color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View preview = new View(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density));
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(color());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // This dialog is built from three or four plain SeekBars for red, green, blue and
        // optionally alpha, whereas the library's dialog shows its ColorPickerView colour panel.
        bars = new SeekBar[args.getBoolean("alpha") ? 4 : 3];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new SeekBar(getActivity());
            bars[i].setMax(255);
            bars[i].setProgress(args.getInt("color") >>> SHIFTS[i] & 0xff);
            bars[i].setOnSeekBarChangeListener(listener);
            layout.addView(bars[i]);
        }
        preview.setBackgroundColor(color());
        return new AlertDialog.Builder(getActivity(), getTheme())
                .setTitle(args.getString("title"))
                .setView(layout)
                .setPositiveButton(args.getString("ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked = true;
                        ((ColorPickerDialogListener) getActivity()).onColorSelected(args.getInt("id"), color());
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!picked && getActivity() instanceof ColorPickerDialogListener) {
            ((ColorPickerDialogListener) getActivity()).onDialogDismissed(getArguments().getInt("id"));
        }
    }

    public interface ColorPickerDialogListener {
        void onDialogDismissed(int dialogId);

        void onColorSelected(int dialogId, int color);
    }
}
