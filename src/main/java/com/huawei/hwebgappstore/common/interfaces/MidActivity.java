/*
 * Abstract Activity subclass with a type parameter bounded to Activity and no members of its own.
 */
package com.huawei.hwebgappstore.common.interfaces;

import android.app.Activity;

public abstract class MidActivity<T extends Activity> extends Activity{
}
