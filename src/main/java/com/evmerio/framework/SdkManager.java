/*
 * Holds an ordered list of plugins and fans the host's calls out to them, while serving each
 * plugin the shared context, debug flag, orientation, observer and manifest metadata. addPlugin
 * initializes a plugin with this manager before listing it, so plugins may call back into it from
 * their hooks. Lifecycle and payment calls reach every plugin in list order; log and ad requests
 * stop at the first plugin that returns true.
 */
package com.evmerio.framework;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evmerio.ISdkManager;
import com.evmerio.ISdkObserver;
import com.evmerio.ISdkPlugin;

import java.util.ArrayList;
import java.util.List;

public class SdkManager implements ISdkManager {

	protected List<ISdkPlugin> mListPlugins = new ArrayList<ISdkPlugin>();
	protected boolean mDebuggable = false;
	protected int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	protected Context mContext;
	protected ISdkObserver mSdkObserver;

	public SdkManager(Context context) {
		mContext = context;
		// Added in the constructor, so it sits first in the list and receives each call before
		// plugins added later.
		addPlugin(new PluginCrash());
	}

	@Override
	public void registerObserver(ISdkObserver observer) {
	    mSdkObserver = observer;
	}
	
	@Override
	public boolean isDebuggable() {
		return mDebuggable;
	}

	@Override
	public void setDebuggable(boolean value) {
		mDebuggable = value;
	}

	@Override
	public int getOrientation() {
		return mOrientation;
	}

	@Override
	public void setOrientation(int orientation) {
		// Only landscape and portrait are accepted; any other value keeps the previous setting,
		// which starts as portrait.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mOrientation = orientation;
		}
	}

	@Override
	public void addPlugin(ISdkPlugin plugin) {
		// A null plugin is ignored; a plugin passed twice is listed twice and then receives each
		// call twice.
		if (plugin != null) {
			plugin.init(this);
			mListPlugins.add(plugin);
		}
	}

	@Override
	public void onCreate() {
		for (ISdkPlugin plugin : mListPlugins) {
			plugin.onCreate();
		}
	}

	@Override
	public void onDestroy() {
		for (ISdkPlugin plugin : mListPlugins) {
			plugin.onDestroy();
		}
	}

	@Override
    public void onStart() {
        for (ISdkPlugin plugin : mListPlugins) {
            plugin.onStart();
        }
    }

	@Override
	public void onStop() {
		for (ISdkPlugin plugin : mListPlugins) {
			plugin.onStop();
		}
	}

	@Override
	public void log(String value) {
		// The first plugin returning true consumes the event; plugins after it are not asked, and
		// if none claims it nothing happens.
		for (ISdkPlugin plugin : mListPlugins) {
			if (plugin.onLog(value)) {
				break;
			}
		}
	}

	@Override
	public void showAd(int type) {
		for (ISdkPlugin plugin : mListPlugins) {
			if (plugin.onShowAd(type)) {
				break;
			}
		}
	}

	@Override
	public String getMetaValue(String key) {
		// Returns null for a null key, an app without metadata, a missing key or a lookup failure,
		// which is only printed.
		String value = null;
		if (key != null) {
			try {
				ApplicationInfo appInfo = mContext
						.getPackageManager()
						.getApplicationInfo(mContext.getPackageName(),
								PackageManager.GET_META_DATA);
				Bundle bundle = null;
				if (appInfo != null) {
					bundle = appInfo.metaData;
				}
				if (bundle != null) {
					value = bundle.getString(key);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	@Override
	public int getMetaIntValue(String key) {
		// Same lookup as getMetaValue, but each failure case yields 0, and Bundle.getInt also
		// returns 0 for a key missing from the metadata.
		int value = 0;
		if (key != null) {
			try {
				ApplicationInfo appInfo = mContext
						.getPackageManager()
						.getApplicationInfo(mContext.getPackageName(),
								PackageManager.GET_META_DATA);
				Bundle bundle = null;
				if (appInfo != null) {
					bundle = appInfo.metaData;
				}
				if (bundle != null) {
					value = bundle.getInt(key);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

    @Override
    public ISdkObserver getSdkObserver() {
        return mSdkObserver;
    }

    @Override
    public void pay(String orderSerial, String productID, String price, String productName, String extInfo) {
        // Unlike log and showAd, every plugin receives the payment, whatever the others return.
        for (ISdkPlugin plugin : mListPlugins) {
            plugin.onPay(orderSerial, productID, price, productName, extInfo);
        }
    }

    @Override
    public void acknowledgePayOrder() {
        for (ISdkPlugin plugin : mListPlugins) {
            plugin.onAcknowledgePayOrder();
        }
    }
}
