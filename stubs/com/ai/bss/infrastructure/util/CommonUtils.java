package com.ai.bss.infrastructure.util;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Stand-in for the platform's infrastructure module: the utilities this module calls.
 */
public class CommonUtils {

	public static boolean isNotEmptyList(List<?> list) {
		return list != null && !list.isEmpty();
	}

	/**
	 * Copies the source's non-null properties onto the target.
	 */
	public static void copyEntityProperties(Object source, Object target) {
		BeanWrapper bean = new BeanWrapperImpl(source);
		List<String> nullProperties = new ArrayList<String>();
		for (PropertyDescriptor property : bean.getPropertyDescriptors()) {
			if (bean.getPropertyValue(property.getName()) == null) {
				nullProperties.add(property.getName());
			}
		}
		BeanUtils.copyProperties(source, target, nullProperties.toArray(new String[nullProperties.size()]));
	}
}
