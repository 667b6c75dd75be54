// Prints [x, y, radius] of each red disc on a light ground in the picture file args[0].
import app.vision.contour.ContourFinder;
import java.nio.file.Files;
import java.nio.file.Path;
import org.opencv.imgproc.Imgproc;

public class DetectCircles {
    public static void main(String[] args) throws Exception {
        nu.pattern.OpenCV.loadLocally();
        byte[] picture = Files.readAllBytes(Path.of(args[0]));
        ContourFinder.Companion.detect(picture, Imgproc.COLOR_BGR2HSV, 0, 100, 100, 10, 255, 255,
                Imgproc.HOUGH_GRADIENT, 1.5, 40.0, 100.0, 30.0, 5, 150, 1, 3, 3, System.out::println);
    }
}
