/*
 * Passes the password typed into the pay-password dialog straight to the activity's unbindBank
 * method.
 */
package com.personal;

import customdialog.PayPasswordDialog2;

class PasswordConfirmCallback implements PayPasswordDialog2.PasswordListener{

    final MyBankAct activity;

    PasswordConfirmCallback(MyBankAct act){activity=act;}

    @Override
    public void onPasswordEntered(String password) {
        activity.unbindBank(password);
    }

}
