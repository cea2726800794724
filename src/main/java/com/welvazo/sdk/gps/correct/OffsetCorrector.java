/*
 * Shifts a Location's coordinates offline using two piecewise-linear tables, one keyed by
 * longitude and one by latitude. correct looks up each coordinate in its own table through
 * interpolateOffset, adds the result, and writes it back into the same Location.
 */
package com.welvazo.sdk.gps.correct;

import android.location.Location;

public final class OffsetCorrector implements LocationCorrector {

  /**
   * Flat list of pairs: an ascending key followed by the offset in degrees to add at that key. A
   * repeated key never becomes a segment's left end, because the scan stops at its first
   * occurrence.
   */
  private static final double[] LONGITUDE_OFFSETS = new double[]{104.097964, 0.002666, 106.558953, 0.003693, 106.71263, 0.003803, 106.941599, 0.003774, 107.033186, 0.004396, 107.501736, 0.004538, 108.082552, 0.004257, 108.374784, 0.00408, 108.605347, 0.003522, 108.942221, 0.004769, 109.493212, 0.005335, 109.504225, 0.004037, 109.741187, 0.005668, 109.811203, 0.005753, 109.833503, 0.005777, 110.360922, 0.004485, 110.387728, 0.00438, 110.432859, 0.00648, 110.913548, 0.004635, 111.964658, 0.005378, 112.603024, 0.005273, 112.643654, 0.005303, 112.677412, 0.005367, 112.846187, 0.005268, 112.867323, 0.005217, 112.943911, 0.005249, 112.980625, 0.005638, 113.061161, 0.005702, 113.088927, 0.005976, 113.102875, 0.005662, 113.103663, 0.005544, 113.146579, 0.005783, 113.21292, 0.005322, 113.218414, 0.005246, 113.323036, 0.005348, 113.585265, 0.004989, 113.67588, 0.006148, 113.882582, 0.005901, 114.020002, 0.005874, 114.053031, 0.00618, 114.286056, 0.005885, 114.296163, 0.005606, 114.319621, 0.00604, 114.319648, 0.006078, 114.319686, 0.00604, 114.319702, 0.006056, 114.319702, 0.006056, 114.319729, 0.006073, 114.319745, 0.006099, 114.340644, 0.006089, 114.372579, 0.006158, 114.408215, 0.005981, 114.49205, 0.006003, 114.492608, 0.006032, 114.572436, 0.005912, 114.698666, 0.006735, 115.487868, 0.006314, 116.390925, 0.006282, 117.664899, 0.005987, 118.171413, 0.006335, 119.588435, 0.005831, 120.536499, 0.004678, 120.840189, 0.005206, 122.070025, 0.005544, 122.522321, 0.007038, 123.169624, 0.005831, 123.414026, 0.006191, 123.838878, 0.006392, 123.948634, 0.006502, 124.019229, 0.006279, 124.099653, 0.006494, 124.170286, 0.007679, 124.2028, 0.006003, 124.287257, 0.005925, 124.352038, 0.006142, 124.378045, 0.006271, 124.707715, 0.007685, 124.824729, 0.005917, 125.214068, 0.007175, 125.319363, 0.006526, 126.043203, 0.006588, 126.307717, 0.006386, 126.686735, 0.006003};

  /**
   * Same pair layout, keyed by latitude. Both end offsets are 0.0, so the correction fades to
   * nothing toward the first and last keys.
   */
  private static final double[] LATITUDE_OFFSETS = new double[]{10.394212, 0.0, 18.253567, -0.001742, 20.018582, -0.002006, 21.233902, -0.00225, 21.666303, -0.002824, 21.886629, -0.002865, 21.944558, -0.002647, 22.594152, -0.002719, 22.815601, -0.002618, 23.014534, -0.002572, 23.143981, -0.002575, 23.15136, -0.002654, 23.403745, -0.002565, 23.759625, -0.001645, 24.690228, -0.002881, 24.824327, -0.003126, 25.774079, -0.002826, 26.31519, -0.003253, 26.41745, -0.003534, 26.574706, -0.003541, 26.749596, -0.003533, 26.827723, -0.003681, 26.906978, -0.00366, 27.089605, -0.003479, 27.240832, -0.00337, 27.706399, -0.003429, 27.841367, -0.003195, 28.198371, -0.003489, 29.38333, -0.002548, 29.553267, -0.003696, 30.546688, -0.002425, 30.65976, -0.002381, 32.1127, -0.001995, 33.01313, -0.001768, 33.067305, -0.001769, 34.26099, -0.00153, 34.764849, -0.001093, 35.29662, -0.000574, 35.750287, -0.000135, 36.07383, 3e-05, 36.082553, 1.3e-05, 36.091046, 6.9e-05, 36.099355, 4e-06, 36.099355, 4e-06, 36.105146, 1.3e-05, 36.111274, 0.000117, 36.111539, 8.7e-05, 36.112002, 4.8e-05, 36.112072, 5.6e-05, 36.1128, 4e-06, 36.19759, -4.8e-05, 36.599444, 0.00014, 36.656077, 0.000164, 37.062164, 0.000503, 38.064328, 0.000313, 38.294261, 0.00049, 38.868006, 0.000869, 39.606316, 0.000901, 39.632539, 0.001328, 39.912411, 0.001432, 39.947208, 0.001045, 40.644792, 0.001146, 40.746505, 0.001398, 41.128161, 0.00215, 41.274353, 0.002141, 41.698824, 0.002135, 41.829597, 0.00242, 42.279674, 0.002086, 42.540734, 0.002403, 42.782031, 0.002516, 42.951994, 0.002523, 43.03549, 0.002547, 43.124573, 0.002713, 43.167392, 0.002686, 43.48503, 0.002203, 43.830508, 0.002438, 45.001163, 0.002063, 45.364671, 0.002212, 45.765394, 0.002, 47.353271, 0.002071, 49.173564, 0.002152, 50.418848, 0.001661, 52.338692, 0.001414, 52.970263, 0.001489, 65.164478, 0.0};

  /**
   * 线性插值
   */
  private static double interpolateOffset(double[] a, double longitude) {

    // This value is returned for any position outside the table's key range, so those positions
    // get no correction.
    double offset = 0;

    int len = a.length;
    // At least two pairs are needed to form one segment.
    if (len < 4)
      return offset;

    // Rounds an odd length down, so a trailing unpaired key is ignored and a[i + 1] stays in
    // bounds.
    len = len / 2 * 2;

    // A value exactly equal to the first key reaches the loop and yields a[1], with percent 0.
    if (longitude < a[0])
      return offset;

    // Stops at the first key not below the value, so the segment is a[i - 2]..a[i] with offsets
    // a[i - 1] and a[i + 1].
    for (int i = 2; i < len; i += 2) {
      if (longitude <= a[i]) {
        try {
          // With pairs {10, 1, 20, 3} and value 15: percent = (15 - 10) / (20 - 10) = 0.5, and the
          // result is 1 + 0.5 * (3 - 1) = 2.
          double percent = (longitude - a[i - 2]) / (a[i] - a[i - 2]);
          return a[i - 1] + percent * (a[i + 1] - a[i - 1]);
        } catch (Exception e) {
          return a[i - 1];
        }
      }
    }

    // Reached only when the value is above the last key.
    return offset;
  }

  /**
   * 纠偏算法
   */
  @Override
  public final Location correct(Location location) {
    if (location == null)
      return null;

    double offset;

    double longitude = location.getLongitude();
    // The latitude below is looked up with its own uncorrected value, so the two corrections do
    // not affect each other.
    offset = interpolateOffset(OffsetCorrector.LONGITUDE_OFFSETS, longitude);
    longitude += offset;
    location.setLongitude(longitude);

    double latitude = location.getLatitude();
    offset = interpolateOffset(OffsetCorrector.LATITUDE_OFFSETS, latitude);
    latitude += offset;
    location.setLatitude(latitude);

    // Returns the same, now modified, instance rather than a copy.
    return location;
  }
}
