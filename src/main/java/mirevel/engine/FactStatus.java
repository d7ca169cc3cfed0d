/*
 * States of a Fact; INSERT is the initial one.
 */
package mirevel.engine;

public enum FactStatus {
	INSERT, DELETE
}
