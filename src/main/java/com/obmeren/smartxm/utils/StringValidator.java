package com.obmeren.smartxm.utils;

import java.util.regex.Pattern;

public class StringValidator
{
		/**
		 * True when the text holds at least one Chinese character.
		 */
		public static boolean isContainChinese(String str)
		{
				return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
		}

		/**
		 * True when the text is not empty and holds only letters and digits.
		 */
		public static boolean isLetterDigit(String str)
		{
				return str.matches("^[a-zA-Z0-9]+$");
		}
}
