/*
 * Holds one package-visible list of country names, abbreviations and three-letter codes, including
 * several spellings of the same place.
 */
package com.pb.spectrum.gav.stage;

import java.util.Arrays;
import java.util.List;

public class StringCountryUtils {
	
	/**
	 * Arrays.asList makes this list fixed-size, and contains matches case-sensitively.
	 */
	static List<String> uscountrylist = Arrays.asList(
			"ASM", 
			"America", 
			"American Samoa",
			"FSM",
			"Federated States of Micronesia",
			"GUM", 
			"Guam", 
			"MNP", 
			"Marshall Islands", 
			"Northern Mariana Islands", 
			"PLW", 
			"PRI", 
			"Palau", 
			"Puerto Rico", 
			"RMI", 
			"U S A", 
			"U S", 
			"U.S. Virgin Islands", 
			"U.S.",
			"US", 
			"USA", 
			"United States of America", 
			"United States", 
			"VIR");
}
