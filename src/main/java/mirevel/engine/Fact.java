/*
 * Wraps one fact object with a status that starts as INSERT; both the object and the status can be
 * replaced later.
 */
package mirevel.engine;

public class Fact<T> {

	private T objFact;
	private FactStatus factStatus = FactStatus.INSERT;

	public Fact(T objFact) {
		this.objFact = objFact;
	}

	public T getObjFact() {
		return this.objFact;
	}

	public void setObjFact(T objFact) {
		this.objFact = objFact;
	}

	public FactStatus getFactStatus() {
		return this.factStatus;
	}

	public void setFactStatus(FactStatus factStatus) {
		this.factStatus = factStatus;
	}
}
