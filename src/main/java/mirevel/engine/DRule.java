/*
 * Base rule carrying ID, description, salience and an enable flag, with defaults of 1, true and
 * empty strings. callRule does nothing and getParams returns null, so subclasses supply the actual
 * behaviour. init stores the session in a protected field for their use.
 */
package mirevel.engine;

import java.util.Map;

public class DRule {
	private int salience = 1;
	private boolean enable = true;
	private String ruleID = "";
	private String ruleDesc = "";
	protected Session session = null;

	public DRule() {
	}

	public int getSalience() {
		return this.salience;
	}

	public void setSalience(int salience) {
		this.salience = salience;
	}

	public boolean isEnable() {
		return this.enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getRuleID() {
		return this.ruleID;
	}

	public void setRuleID(String ruleID) {
		this.ruleID = ruleID;
	}

	public String getRuleDesc() {
		return this.ruleDesc;
	}

	public void setRuleDesc(String ruleDesc) {
		this.ruleDesc = ruleDesc;
	}

	/**
	 * The body is empty, so a plain DRule has no effect when it is called.
	 */
	public void callRule(Session ses) {
	}

	public String toString() {
		// For example, this produces the text <ruleID="r1" ,RuleDesc="" ,salience="1"
		// ,enable="true">.
		StringBuilder str = new StringBuilder().append("<ruleID=\"").append(this.ruleID).append("\" ,");
		str.append("RuleDesc=\"").append(this.ruleDesc).append("\" ,");
		str.append("salience=\"").append(this.salience).append("\" ,");
		str.append("enable=\"").append(this.enable).append("\">");
		return str.toString();
	}

	public Map<?, ?> getParams() {
		return null;
	}

	public void init(Session sess) {
		this.session = sess;
	}
}
