/*
 * Holds one boolean first-click flag, false until setFirstClick changes it, and toString prints it
 * under the label isFirstClcik.
 */
package com.huawei.honorcircle.page.model.entity;

public class CilckObject
{

    private boolean isFirstClick = false;

    @Override
    public String toString()
    {
        return "CilckObject{" +
                "isFirstClcik=" + isFirstClick +
                '}';
    }

    public boolean isFirstClick()
    {
        return isFirstClick;
    }

    public void setFirstClick(boolean firstClick)
    {
        isFirstClick = firstClick;
    }
}
