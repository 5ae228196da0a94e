/*
 * Builds a readable dump of any object by reflection: the class name, then name=value; for each
 * declared field, read through its public get-prefixed getter. Any exception is swallowed, so
 * output stops at the first field that fails rather than reporting an error.
 */
package com.obmeren.smartxm.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassUtils
{

		public String toString(Object obj)
		{
				StringBuffer bf = new StringBuffer();
				Class objClass = obj.getClass();
				bf.append(objClass.getName() + " ");

				try
				{
						Field[] fields = objClass.getDeclaredFields();
						for (Field field : fields)
						{
								//获取字段名
								String fieldName = field.getName();
								//获取第一个字母
								String stringLetter = fieldName.substring(0, 1).toUpperCase();
								//获取方法名
								String getName = "get" + stringLetter + fieldName.substring(1);
								// getMethod finds public methods only, so a field without a public
								// getX getter throws here and ends the dump.
								Method getMethod = objClass.getMethod(getName);
								//执行方法
								Object value = getMethod.invoke(obj);
								// A null field value throws at toString and also ends the dump.
								bf.append(fieldName).append("=").append(value.toString());
								bf.append(";");

						}
				}
				catch (Exception e)
				{
				}

				return bf.toString();
		}

}
