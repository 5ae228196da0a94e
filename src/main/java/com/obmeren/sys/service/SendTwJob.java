/*
 * Declares sendTwList, whose body is empty, so calling it has no effect.
 */
package com.obmeren.sys.service;

public class SendTwJob
{
		public void sendTwList()
		{
		}

}
