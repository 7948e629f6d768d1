package com.prisario.batterysaver.activity.custom;

/**
 * One animation step of CustomRoundWaveView: sets the wave height from the progress, moves both
 * waves by one phase step, redraws and posts itself again. The view removes it when detached.
 */
final class WaveRunnable implements Runnable {
    final CustomRoundWaveView view;

    WaveRunnable(CustomRoundWaveView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The water line sits between the inner edges of the border: full at 100, empty at 0.
        float innerHeight = view.getHeight() - 2.0F * view.borderWidth;
        // Example: height 200, border 10 and progress 75 give an inner height of 180 and an offset
        // of 180 * 0.25 = 45.
        view.waveOffset = (int) (innerHeight * (1.0F - view.progress / 100.0F));
        view.updateWaves();
        view.invalidate();
        // About 33 steps a second. It reposts itself until removed, so every start needs a
        // matching removal.
        view.postDelayed(this, 30L);
    }
}
