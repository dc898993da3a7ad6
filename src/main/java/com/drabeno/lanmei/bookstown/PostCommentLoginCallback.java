/*
 * Login callback made by PostCommentSubmitClick. A non-null user is stored on the PostComment
 * reached through host.host, so the next submit tap passes the user check; null is ignored.
 */
package com.drabeno.lanmei.bookstown;

import com.drabeno.basic.DrabenoActivity;
import com.drabeno.entity.UserEntity;

class PostCommentLoginCallback implements DrabenoActivity.SetCurrMe {
                final PostCommentSubmitClick host;
                PostCommentLoginCallback(PostCommentSubmitClick click) {
                    this.host = click;
                }

                public void onSetCurrMe(UserEntity entity) {
                    if(entity != null) {
                        this.host.host.currentUser = entity;
                    }

                }
            }
