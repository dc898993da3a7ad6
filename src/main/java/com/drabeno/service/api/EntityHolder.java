package com.drabeno.service.api;

import com.drabeno.basic.DrabenoEntity;

/**
 * 实体持有者
 */
public class EntityHolder<T extends DrabenoEntity> {
}
