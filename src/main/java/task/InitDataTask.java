package task;

/**
 * The start's data task: the area data, which WelcomeActivity's error report names as InitAreaDataTask.
 */
public class InitDataTask extends InitAreaDataTask {
}
