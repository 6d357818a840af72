/*
 * Serializable set of seven int scores for a user profile: charm, business, sincerity,
 * authentication, two gold figures and VIP level. All are public and set together by the
 * constructor.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

/**
 * 用户个人资料价值和身价对象bean
 *
 */
public class PersonGroundInfoBean implements Serializable {
public int charm_value ;
    	
    	public int business_value ;
    	
    	 public  int sincerity_value ;
    	 
    	 public  int authentication_value;
    	 
    	 public  int gold_game ;
    	 
    	 public int gold_validate ;
    	 
    	 public int vip_level;

		/**
		 * All seven parameters are int, so arguments must follow this order exactly. A swapped
		 * pair compiles and silently lands in the wrong field.
		 */
		public PersonGroundInfoBean(int charm_value,
				int business_value, int sincerity_value,
				int authentication_value, int gold_game, int gold_validate,
				int vip_level) {
			
			this.charm_value = charm_value;
			this.business_value = business_value;
			this.sincerity_value = sincerity_value;
			this.authentication_value = authentication_value;
			this.gold_game = gold_game;
			this.gold_validate = gold_validate;
			this.vip_level = vip_level;
		}

		@Override
		public String toString() {
			return "PensonGroundInfoBean [charm_value=" + charm_value
					+ ", business_value=" + business_value
					+ ", sincerity_value=" + sincerity_value
					+ ", authentication_value=" + authentication_value
					+ ", gold_game=" + gold_game + ", gold_validate="
					+ gold_validate + ", exp_value=" + vip_level + "]";
		}

    	 
    
}
