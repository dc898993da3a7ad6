/*
 * Login result callback for ReadBook. It stores a non-null user as currentUser, which the VIP
 * checks for paid chapters read; a null result keeps the old value.
 */
package com.drabeno.lanmei.bookstown;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.UserEntity;

class ReadBookUserCallback implements DrabenoActivity.SetCurrMe {
        final ReadBook host;

        ReadBookUserCallback(ReadBook book) {
            this.host = book;
        }

        public void onSetCurrMe(UserEntity entity) {
            if(entity != null) {
                this.host.currentUser = entity;
            }

        }
    }
