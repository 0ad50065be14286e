/*
 * Name/value pair that is serializable and sorts by name, then by value; equals and hashCode use
 * both fields, which keeps them consistent with that ordering.
 */
package com.mt.common;

import java.io.Serializable;

public class Parameter implements Serializable,Comparable {

	public String name;
	public String value;

	public Parameter(){
		
	}
	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
	
	@Override
	public int compareTo(Object another) {
		
		return compareParameters((Parameter) another);
	}
	
	public int compareParameters(Parameter another) {

		// Name decides first and value breaks ties, e.g. (a,2) sorts before (b,1), and (a,1)
		// before (a,2).
		int first = name.compareTo(another.getName());
		if (first == 0) {
			return value.compareTo(another.getValue());
		} else {
			return first;
		}
	}

	@Override
	public boolean equals(Object obj) {
		
		if(obj==null){
			return false;
		}
		
		if (this==obj)
			return true;
		
		if(obj instanceof Parameter){
			Parameter param=(Parameter)obj;
			if(this.getName().equals(param.getName())&&this.getValue().equals(param.getValue())){
				return true;
			}
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		// A null field contributes 0, so hashing works with unset fields.
		int result = (name == null) ? 0 : name.hashCode();
		result = 31 * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public String toString() {
		
		return "Parameter [name=" + name + ", value=" + value + "]";
	}
	
	
	
}
