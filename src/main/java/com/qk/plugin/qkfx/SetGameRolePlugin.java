/*
 * Plugin run when the game reports role data. It shows the blocking AlertDialog when role creation
 * is stopped for the user and the role was created after the stop time.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.util.Log;

import com.qtzuc.User;
import com.qtzuc.entity.GameRoleInfo;
import com.qtzuc.entity.UserInfo;
import com.qtzuc.plugin.IPlugin;

/**
 * 角色创建时间晚于禁止创角时间时弹出提示框
 */

public class SetGameRolePlugin implements IPlugin {

    private AlertDialog dialog = null;

    private GameRoleInfo roleInfo = null;

    private Activity activity = null;

    private UserInfo userInfo = null;

    @Override
    public void callPlugin(Object... params) {

        Log.d(Manager.TAG, "call SetGameRolePlugin");

        userInfo = User.getInstance().getUserInfo();

        try{

            // Once this instance has created a dialog, no further check is made.
            if (userInfo == null ||
         !userInfo.isStopCreateRole() || dialog != null) {
                Log.e(Manager.TAG, "erro ");
                return ;
            }

            // Expects params[0] to be the Activity and params[1] the GameRoleInfo. A wrong type or
            // too few arguments throws, and the catch below handles it.
            activity = (Activity) params[0];

            roleInfo = (GameRoleInfo) params[1];

            if (activity == null || roleInfo == null || roleInfo.getGameRoleID() == null
                    || roleInfo.getRoleCreateTime() == null
                    || roleInfo.getRoleCreateTime().equals("")) {
                Log.d(Manager.TAG, "无法获取到roleInfo中的数据");
                return;
            }

            // Both times are parsed as int numbers, so a non-numeric or out-of-range string is
            // caught below. With a creation time of 500 and a stop time of 400 the dialog opens;
            // equal times do not open it.
            long crtime = Integer.parseInt(roleInfo.getRoleCreateTime());
            long stopCreateTime = Integer.parseInt(userInfo.getStopCreateTime());
            Log.d(Manager.TAG, "禁止时间   stopCreateTime： " + stopCreateTime + "  创角时间： " + crtime);
            if (crtime > stopCreateTime) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        dialog = new AlertDialog(activity);
                        dialog.show();
                    }
                });
            }
        }catch (Exception e){
            Log.d(Manager.TAG, "解析createTime失败");
            e.printStackTrace();
        }
    }
}
