package com.ralvarex.view.annotation;

import com.ralvarex.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @功能描述 注入资源
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ResInject{
	
	/** 资源id*/
	public int id();
	
	/** 资源类型*/
	public ResType type();
}
