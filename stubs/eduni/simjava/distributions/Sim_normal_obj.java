/*
 * Stand-in for SimJava (eduni.simjava.distributions), which no registry serves:
 * only what this project calls. A normal distribution with a given mean and variance,
 * sampled with java.util.Random.
 */
package eduni.simjava.distributions;

import java.util.Random;

public class Sim_normal_obj {
  private String name;
  private double mean;
  private double standardDeviation;
  private Random generator = new Random();

  public Sim_normal_obj(String name, double mean, double variance) throws Sim_parameter_exception {
    if (variance < 0) {
      throw new Sim_parameter_exception(name + ": the variance must not be negative");
    }
    this.name = name;
    this.mean = mean;
    this.standardDeviation = Math.sqrt(variance);
  }

  public void set_seed(long seed) {
    generator.setSeed(seed);
  }

  public void setMean(double mean) {
    this.mean = mean;
  }

  // one draw from the normal distribution
  public double sample() {
    return mean + standardDeviation * generator.nextGaussian();
  }
}
