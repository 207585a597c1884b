// Stand-in for the cocos2d-x engine's activity, which is not served: a plain Activity with no
// renderer and no GL view. The game's activity builds on it as it would on the engine's.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
