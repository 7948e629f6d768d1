/*
 * Holds one battery-usage entry keyed by a uid. fromUid fills in the label, icon and package name.
 * A fixed set of special uids maps to string and drawable resources, and any other uid is looked
 * up through the packages that PackageManager reports for it. Power, time and percent start at
 * zero and are set or accumulated later through the mutators. Equality and hashing look only at
 * uid, so two entries for the same uid are interchangeable as keys whatever their totals.
 */
package com.prisario.batterysaver.battery;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;

import powersaver.master.batterydoctor.R;

public final class PowerUsage {
	private double percent;
	private long time;
	private String label;
	private int uid;
	private Drawable icon;
	private String packageName;
	private double power;

	private PowerUsage() {
	}

	public static PowerUsage fromUid(Context context, int uid) {
		PowerUsage usage = new PowerUsage();
		usage.uid = uid;
		// The fixed uids are matched before any package lookup. Uid -5 gets a label but no icon,
		// so getIcon returns null for it.
		if (uid == 0) {
			usage.label = context.getString(R.string.android_operating_system);
			usage.icon = context.getResources().getDrawable(R.drawable.ic_power_system);
        } else if (uid == -1) {
            usage.label = context.getString(R.string.voice_call);
            usage.icon = context.getResources().getDrawable(
                    R.drawable.ic_settings_voice_calls);
        } else if (uid == 2000) {
            usage.label = context.getString(R.string.bluetooth);
            usage.icon = context.getResources().getDrawable(R.drawable.ic_settings_bluetooth);
        } else if (uid == -2) {
            usage.label = context.getString(R.string.phone_standby);
            usage.icon = context.getResources().getDrawable(R.drawable.ic_settings_phone_idle);
        } else if (uid == -3) {
            usage.label = context.getString(R.string.wlan);
            usage.icon = context.getResources().getDrawable(R.drawable.ic_settings_wifi);
        } else if (uid == -4) {
            usage.label = context.getString(R.string.screen_display);
            usage.icon = context.getResources().getDrawable(R.drawable.ic_settings_display);
        } else if (uid == -5) {
            usage.label = context.getString(R.string.media_server);
        } else if (uid == -6) {
        	usage.label = context.getString(R.string.phone_signal);
            usage.icon = context.getResources().getDrawable(R.drawable.ic_settings_cell_standby);
        } else {
			try {
				PackageManager packageManager = context.getPackageManager();
				String[] packageNames = packageManager.getPackagesForUid(uid);
				// A null result leaves label, icon and packageName all null.
				if (packageNames != null) {
					// When several packages share the uid, the null checks keep packageName and
					// label from the first package, while the icon is overwritten on each pass and
					// ends up from the last. If getApplicationInfo throws, the loop stops and the
					// fields already set are kept.
					for (int i = 0; i < packageNames.length; i++) {
						ApplicationInfo appInfo = packageManager
								.getApplicationInfo(packageNames[i], 0);
						if (usage.packageName == null) {
							usage.packageName = packageNames[i];
						}
						if (usage.label == null) {
							usage.label = appInfo.loadLabel(packageManager)
									.toString();
						}
						usage.icon = appInfo.loadIcon(packageManager);
					}
				} 
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return usage;
	}

	/**
	 * Consistent with equals, which compares uid alone; for example, uid 10050 hashes to 10081.
	 */
	public int hashCode() {
		return uid + 31;
	}
	
	 public boolean equals(Object obj) {
	        boolean result = true;
	        if (this != obj) {
	            result = false;
	            if (obj == null) {
	                result = false;
	            } else {
	                if (getClass() != obj.getClass()) {
	                    result = false;
	                } else {
	                    result = false;
	                    PowerUsage other = (PowerUsage) obj;
	                    if (uid == other.uid) {
	                        result = true;
	                    }
	                }
	            }
	        }
	        return result;
	    }

	/**
	 * Scales the stored value by 100, so 0.125 becomes 12.5.
	 */
	public final double getPercentage() {
		return this.percent * 100.0D;
	}

	/**
	 *  功耗
	 */
	public final double getPower() {
		return this.power;
	}

	public final double getPercent() {
		return this.percent;
	}

	/**
	 * 使用时间
	 */
	public final long getTime() {
		return this.time;
	}

	public final String getLabel() {
		return this.label;
	}

	public final Drawable getIcon() {
		return this.icon;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	// 设置此应用的功耗
	public final void setPower(double value) {
		this.power = value;
	}

	public final void addPower(double value) {
		this.power += value;
	}

	public final void setPercent(double value) {
		this.percent = value;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Changes the uid to -5 without touching label or icon, which changes hashCode and equals.
	 * Call it before the entry goes into a hash-based collection.
	 */
	public final void setMediaServer() {
		this.uid = -5;
	}


	/**
	 * The compound assignment narrows the double sum to long and drops the fraction, so adding 2.9
	 * to a time of 10 gives 12.
	 */
	public final void addTime(double time) {
		this.time += time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final double getAveragePower() {
		// A zero time returns 0 rather than Infinity or NaN. Otherwise power 120.0 over time 60
		// gives 2.0.
		if (this.time == 0)
			return 0.0;
		return this.power / this.time;
	}
}
