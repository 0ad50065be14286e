/*
 * An empty holder class, with no fields and only a no-argument constructor.
 */
package com.mt.mttt.materialManage;

class PlaceholderHolder {
	
	
	PlaceholderHolder() {
		
	}

	
	
}
