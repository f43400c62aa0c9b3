/*
 * Stand-in for SimJava (eduni.simjava.distributions), which no registry serves:
 * only what this project calls. Thrown when a distribution gets a parameter it can't use.
 */
package eduni.simjava.distributions;

public class Sim_parameter_exception extends Exception {
  public Sim_parameter_exception(String message) {
    super(message);
  }
}
