/*
 * Receives the state-change callbacks that PowerFragment's NetworkConnectChangedReceiver is given
 * and swaps icons for the toggles that ButtonClickListener does not redraw itself: Wi-Fi, vibrate,
 * ring, location, Bluetooth and airplane mode.
 */
package com.prisario.batterysaver.activity.memory;

import com.prisario.batterysaver.service.ChangeListener;

import powersaver.master.batterydoctor.R;

/**
 * Updates toggle icons from system-state callbacks; button indices follow PowerFragment.buttons.
 */
final class ToggleStateListener implements ChangeListener {
    final PowerFragment fragment;

    ToggleStateListener(PowerFragment powerFragment) {
        this.fragment = powerFragment;
    }

    @Override
    public final void onWlanStateChanged(boolean isOn) {
        // Index 0 is the img01 Wi-Fi button.
        fragment.buttons.get(0).setImageResource(isOn ? R.drawable
                .wlan_on : R.drawable.wlan_off);
    }

    @Override
    public final void onRingerModeChanged(int ringerMode) {
        // The icons of both ringer buttons change together. Value 1 shows vibration off and ring
        // on, value 2 shows vibration on and ring off, and any other value shows both off.
        if (ringerMode == 1) {
            fragment.buttons.get(3).setImageResource(R.drawable
                    .off_vibration);
            fragment.buttons.get(4).setImageResource(R.drawable.on_ring);
        } else if (ringerMode == 2) {
            fragment.buttons.get(3).setImageResource(R.drawable.on_vibration);
            fragment.buttons.get(4).setImageResource(R.drawable.off_ring);
        } else {
            fragment.buttons.get(3).setImageResource(R.drawable
                    .off_vibration);
            fragment.buttons.get(4).setImageResource(R.drawable.off_ring);
        }
    }

    @Override
    public final void onGpsStateChanged(boolean isOn) {
        // Index 5 is img06, which opens location settings when tapped, so this callback is the
        // only place its icon changes.
        fragment.buttons.get(5).setImageResource(isOn ? R.drawable.on_gps : R
                .drawable.off_gps);
    }

    @Override
    public final void onBluetoothStateChanged(boolean isOn) {
        fragment.buttons.get(6).setImageResource(isOn ? R.drawable
                .on_bluetooth : R.drawable.off_bluetooth);
    }

    @Override
    public final void onAirplaneModeChanged(boolean isOn) {
        // Index 9 is img10, which opens airplane-mode settings when tapped.
        fragment.buttons.get(9).setImageResource(isOn ? R.drawable
                .on_flight : R.drawable.off_flight);
    }
}
