// Stand-in for Google Play services' com.google.android.gms.tasks.Task (play-services-tasks, not on
// Maven Central): a task that is already complete, with a result or an exception.
package com.google.android.gms.tasks;

public class Task<T> {
  private final T result;
  private final Exception exception;

  public Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public T getResult() {
    if (exception != null) {
      // The real Task throws RuntimeExecutionException here instead.
      throw new IllegalStateException(exception);
    }
    return result;
  }

  public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
    if (exceptionType.isInstance(exception)) {
      throw exceptionType.cast(exception);
    }
    return getResult();
  }

  /** The task is complete: the listener runs at once. */
  public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
    listener.onComplete(this);
    return this;
  }
}
