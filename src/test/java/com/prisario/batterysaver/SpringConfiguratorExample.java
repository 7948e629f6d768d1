/*
 * Shows the spring configurator panel in use, reusing SpringConfiguratorTest's helpers and
 * asserting nothing. It registers a config at origami tension 40 and friction 7, picks it on the
 * panel, prints it, moves the tension bar to 30000, and prints the label and the new tension.
 */
package com.prisario.batterysaver;

import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringConfigRegistry;
import com.prisario.ads.SpringConfiguratorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Example: SpringConfiguratorView in an activity; moving the tension bar changes the config, printed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceService.class)
public class SpringConfiguratorExample {
	@Test
	public void tune() {
		SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(40, 7);
		SpringConfigRegistry.getInstance().addSpringConfig(config, "example spring");
		SpringConfiguratorView panel = SpringConfiguratorTest.show();
		SpringConfiguratorTest.pick(panel, "example spring");
		// Tension and friction print in rebound's own units, not the origami values the labels
		// show.
		System.out.printf("example spring: tension %.1f, friction %.1f%n", config.tension, config.friction);
		((SeekBar) SpringConfiguratorTest.child(panel, 0, 0, 1, 0, 0)).setProgress(30000);
		// After the move the label shows the origami value, which SpringConfiguratorTest expects
		// to be T:60.
		System.out.printf("tension bar moved (%s): tension %.1f%n",
				((TextView) SpringConfiguratorTest.child(panel, 0, 0, 1, 0, 1)).getText(), config.tension);
	}
}
