/*
 * Stand-in for the ad SDK's listener (com.tencent.mobwin): the ad service is outside this project and
 * is not rebuilt here. AdView calls a() when the ad is clicked and b() when an ad has arrived.
 */
package com.tencent.mobwin;

public interface n {

	void a();

	void b();
}
