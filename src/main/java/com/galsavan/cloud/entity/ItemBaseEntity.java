package com.galsavan.cloud.entity;

import com.galsavan.cloud.BaseClass.BaseEntity;

/**
 * @ClassName: ItemBaseEntity 
 * @Description: 云证据实体类的基类
 *
 */
public class ItemBaseEntity extends BaseEntity{
	
}
