package org.fenlevo.AEco.config;

/**
 * The parts of the plugin, each with its own section of configuration.yml.
 */
public enum Part {
	
	CORE("AEco"),
	ECONOMY("AEco-economy"),
	SHOPS("AEco-shop"),
	LOCKS("AEco-lock");
	
	private String section;
	
	Part(String section) {
		this.section = section;
	}
	
	public String getSection() {
		return section;
	}
}
