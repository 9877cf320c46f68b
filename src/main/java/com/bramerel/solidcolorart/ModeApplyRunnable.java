/*
 * Background task that applies one of 20 preset gradients chosen by the clicked index, using the
 * activity's gradientStyle, then posts ModeResetRunnable to the UI thread. ModeClickListener sets
 * gradientStyle to 0 just before starting it, so presets from this path are drawn with style 0.
 * The color values match CycleApplyRunnable's cases 1 to 20.
 */
package com.bramerel.solidcolorart;

public class ModeApplyRunnable implements Runnable {
    public final ModeClickListener clickListener;
    
    public ModeApplyRunnable(ModeClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    /**
     * Runs on the worker thread that ModeClickListener.onClick started; index and adapter are
     * final fields set before that thread began, so they are fixed for this run.
     */
    @Override
    public void run() {
        // Preset gradients, colors given as ARGB
        switch (clickListener.index) {
            // There is no case 0 because ModeClickListener never starts this task for index 0;
            // that item opens the custom gradient layout instead.
            case 1:
                // Indices 1 to 15 give applyGradient a start and an end color.
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1339385088, -1326454016);
                break;
            case 2:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1336074581, -1326716672);
                break;
            case 3:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1326372335, -1326077415);
                break;
            case 4:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1341828363, -1325730226);
                break;
            case 5:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1326768786, -1330451332);
                break;
            case 6:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1328458381, -1335546429);
                break;
            case 7:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1327064742, -1331800377);
                break;
            case 8:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1325836389, -1325447330);
                break;
            case 9:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1326630693, -1332873221);
                break;
            case 10:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1333118806, -1331824441);
                break;
            case 11:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1331364226, -1334050865);
                break;
            case 12:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1333681653, -1325933568);
                break;
            case 13:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1337793128, -1339242063);
                break;
            case 14:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1341067852, -1341562372);
                break;
            case 15:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1341340425, -1325925084);
                break;
            case 16:
                // Indices 16 to 20 call applyGradient with four colors instead of two.
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1326437703, -1341299716, -1334124969, -1325403525);
                break;
            case 17:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1335298305, -1332674690, -1326515117, -1325430734);
                break;
            case 18:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1336980227, -1325583015, -1326432379, -1325428693);
                break;
            case 19:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1326641136, -1333130043, -1339145478, -1334984449);
                break;
            case 20:
                clickListener.adapter.activity.solidColorArtView.applyGradient(clickListener.adapter.activity.gradientStyle, -1325957876, -1326448843, -1333596580, -1339752976);
                break;
        }
        // Any index without a case applies nothing, yet the reset is still posted so the loader
        // stops. The reset goes through runOnUiThread because it changes views, which Android
        // allows only on the UI thread.
        clickListener.adapter.activity.runOnUiThread(new ModeResetRunnable(this));
    }
}
