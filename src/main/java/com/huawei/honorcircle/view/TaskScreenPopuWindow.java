/*
 * Declares an empty class with no fields or methods.
 */
package com.huawei.honorcircle.view;

public class TaskScreenPopuWindow {

}
