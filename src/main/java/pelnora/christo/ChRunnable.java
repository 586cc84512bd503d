package pelnora.christo;

/** A job that the program calls by number. */
public interface ChRunnable {

	/**
	 * nr picks the job. The type of arg and of the result depend on nr.
	 */
	Object run(int nr, Object arg);

}
