package com.obmeren.smartxm.utils;

public class QuanJiaoConvert
{
		/**
		 * 全角转半角: full-width forms and the ideographic space become their ASCII
		 * counterparts; every other character stays.
		 */
		public static String ToBj(String input)
		{
				char[] c = input.toCharArray();
				for (int i = 0; i < c.length; i++)
				{
						if (c[i] == '\u3000')
						{
								c[i] = ' ';
						}
						else if (c[i] > '\uFF00' && c[i] < '\uFF5F')
						{
								c[i] = (char) (c[i] - 65248);
						}
				}
				return new String(c);
		}
}
