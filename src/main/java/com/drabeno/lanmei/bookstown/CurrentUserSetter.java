/*
 * Callback handed to the login flow. It stores a non-null user on the activity reached through the
 * host LoginPromptListener's owner; a null result leaves currentUser unchanged.
 */
package com.drabeno.lanmei.bookstown;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.UserEntity;

class CurrentUserSetter implements DrabenoActivity.SetCurrMe {
            final LoginPromptListener host;
            CurrentUserSetter(LoginPromptListener listener) {
                this.host = listener;
            }

            public void onSetCurrMe(UserEntity entity) {
                if(entity != null) {
                    this.host.owner.currentUser = entity;
                }

            }
}
