/*
 * Turns a request object into a parameter map by reflection. Every public, non-static field of the
 * concrete subclass, inherited public ones included, becomes a key under its field name.
 */
package com.lansatec.dafenba.common.bean.http.request;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数基类：子类的public字段即为请求参数
 */
public class BaseRequest {

	public Map<String, Object> getMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(this);
				// Null fields are left out of the map entirely rather than sent as empty values.
				if (value != null) {
					map.put(field.getName(), value);
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return map;
	}
}
