/*
 * Tests ContourFinder's circle detection by drawing red discs on a white picture, encoding it as
 * PNG and checking the reported centres and radii, and by feeding it bytes that do not decode.
 */
package app.vision.contour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class ContourFinderTest {
    static {
        nu.pattern.OpenCV.loadLocally();
    }

    /**
     * Collects what detect hands to its callback and returns the first answer; get(0) throws if
     * the callback was never called.
     */
    private static List<List<Integer>> detect(byte[] picture) {
        List<List<List<Integer>>> results = new ArrayList<>();
        ContourFinder.Companion.detect(picture, Imgproc.COLOR_BGR2HSV, 0, 100, 100, 10, 255, 255,
                Imgproc.HOUGH_GRADIENT, 1.5, 40.0, 100.0, 30.0, 5, 150, 1, 3, 3, r -> results.add((List<List<Integer>>) r));
        return results.get(0);
    }

    @Test
    public void findsEachRedDiscsCentreAndRadius() {
        Mat picture = new Mat(240, 320, CvType.CV_8UC3, new Scalar(255, 255, 255));
        int[][] discs = {{80, 90, 30}, {220, 140, 60}};
        // Scalar channels are in BGR order, so (0, 0, 255) is red; a thickness of -1 fills each
        // disc.
        for (int[] d : discs) Imgproc.circle(picture, new Point(d[0], d[1]), d[2], new Scalar(0, 0, 255), -1);
        MatOfByte png = new MatOfByte();
        Imgcodecs.imencode(".png", picture, png);

        List<List<Integer>> circles = detect(png.toArray());
        // Sorting by radius puts the 30 pixel disc before the 60 pixel one, matching the order of
        // discs.
        circles.sort((a, b) -> a.get(2) - b.get(2));
        assertEquals(2, circles.size());
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 3; j++)
                assertTrue(circles.toString(), Math.abs(circles.get(i).get(j) - discs[i][j]) <= 2);
    }

    @Test
    public void givesAnEmptyListForBytesThatAreNoPicture() {
        assertEquals(List.of(), detect("not a picture".getBytes()));
    }
}
