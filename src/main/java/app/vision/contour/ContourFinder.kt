/*
 * Decodes an encoded image, blurs it, converts its color space, thresholds it into a binary mask,
 * optionally erodes and then dilates that mask, and runs the Hough circle transform on the mask.
 * The public detect method passes every tuning value straight through to detectCircles and hands
 * the returned list to result.b. Each found circle comes back as a three-integer list of x, y and
 * radius.
 */
package app.vision.contour

import l.a.d.a.k_2
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.MatOfByte
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc

class ContourFinder {
    companion object {
        /**
         * The list is built fresh on each call. If an OpenCV call throws, the error is printed and
         * any circles added before the failure are still returned.
         */
        private fun detectCircles(
            image: ByteArray,
            colorConversionCode: Int,
            minHsvH: Int,
            minHsvS: Int,
            minHsvV: Int,
            maxHsvH: Int,
            maxHsvS: Int,
            maxHsvV: Int,
            houghMethod: Int,
            dp: Double,
            minDist: Double,
            cannyThreshold: Double,
            accumulatorThreshold: Double,
            minRadius: Int,
            maxRadius: Int,
            dilateEnabled: Int,
            dilateSize: Int,
            erodeSize: Int
        ): ArrayList<Any?> {
            val circleList = ArrayList<Any?>()
            // circles is created outside the try so that the release below still runs when an
            // exception is thrown.
            val circles = Mat()
            try {
                val convertedImage = Mat()
                val binaryMask = Mat()

                val matrix = MatOfByte(*image)
                // IMREAD_COLOR gives cvtColor 8-bit BGR from any picture.
                val imageC3 = Imgcodecs.imdecode(matrix, Imgcodecs.IMREAD_COLOR)
                // The 7x7 box blur runs in place and smooths pixel noise before thresholding.
                Imgproc.blur(imageC3, imageC3, Size(7.0, 7.0))
                // colorConversionCode picks the color space that the inRange bounds below are compared in.
                Imgproc.cvtColor(imageC3, convertedImage, colorConversionCode)
                // Bounds are inclusive per channel. For example, pixel (30, 120, 200) with bounds
                // (20, 100, 100) to (40, 255, 255) becomes 255, while a pixel with any channel
                // outside its bound becomes 0.
                Core.inRange(convertedImage, Scalar(minHsvH.toDouble(), minHsvS.toDouble(), minHsvV.toDouble()), Scalar(maxHsvH.toDouble(), maxHsvS.toDouble(), maxHsvV.toDouble()), binaryMask)

                // Only the exact value 1 enables the morphology, and any other value skips it.
                if (dilateEnabled == 1) {
                    val dilateElement = Imgproc.getStructuringElement(
                        Imgproc.MORPH_ELLIPSE,
                        Size(dilateSize.toDouble(), dilateSize.toDouble())
                    )
                    val erodeElement = Imgproc.getStructuringElement(
                        Imgproc.MORPH_ELLIPSE,
                        Size(erodeSize.toDouble(), erodeSize.toDouble())
                    )

                    // The two erosions first strip blobs smaller than the erode element, then the
                    // two dilations grow the surviving regions back out with the dilate element.
                    Imgproc.erode(binaryMask, binaryMask, erodeElement)
                    Imgproc.erode(binaryMask, binaryMask, erodeElement)
                    Imgproc.dilate(binaryMask, binaryMask, dilateElement)
                    Imgproc.dilate(binaryMask, binaryMask, dilateElement)
                    listOf(dilateElement, erodeElement).forEach { it.release() }
                }

                // HoughCircles writes its result as one row with one three-value column per circle.
                Imgproc.HoughCircles(binaryMask, circles, houghMethod, dp, minDist, cannyThreshold, accumulatorThreshold, minRadius, maxRadius)

                // When no circle is found the output has no columns, so the list stays empty.
                if (circles.cols() > 0) {
                    val color = parseHexColor("#000000")
                    for (i in 0 until circles.cols()) {
                        // each column holds one detected circle as x, y, radius
                        val data = circles[0, i]
                        val point = Point(data[0], data[1])
                        // toInt truncates toward zero, so a radius of 12.7 becomes 12.
                        val radius = data[2].toInt()
                        circleList.add(arrayListOf<Int?>(data[0].toInt(), data[1].toInt(), radius))
                        Imgproc.circle(binaryMask, point, 3, color, 2)
                        Imgproc.circle(binaryMask, point, radius, color, 3)
                        Imgproc.circle(binaryMask, point, minDist.toInt(), color, 4)
                    }
                }
                // These calls free the native buffers held by the intermediate Mats.
                listOf(matrix, imageC3, convertedImage, binaryMask).forEach { it.release() }
            } catch (e: Exception) {
                println("OpenCV Error: $e")
            }
            circles.release()
            return circleList
        }

        /**
         * Expects the form #RRGGBB and reads two hex digits at offsets 1, 3 and 5, so "#1A2B3C"
         * gives Scalar(26, 43, 60). A shorter string throws.
         */
        private fun parseHexColor(hex: String): Scalar {
            val r = hex.substring(1, 3).toInt(16).toDouble()
            val g = hex.substring(3, 5).toInt(16).toDouble()
            val b = hex.substring(5, 7).toInt(16).toDouble()
            return Scalar(r, g, b)
        }

        fun detect(
            image: ByteArray,
            colorConversionCode: Int,
            minHsvH: Int,
            minHsvS: Int,
            minHsvV: Int,
            maxHsvH: Int,
            maxHsvS: Int,
            maxHsvV: Int,
            houghMethod: Int,
            dp: Double,
            minDist: Double,
            cannyThreshold: Double,
            accumulatorThreshold: Double,
            minRadius: Int,
            maxRadius: Int,
            dilateEnabled: Int,
            dilateSize: Int,
            erodeSize: Int,
            result: k_2.d
        ) {
            // Detection runs synchronously on the caller's thread before result.b receives the
            // list.
            result.b(detectCircles(image, colorConversionCode, minHsvH, minHsvS, minHsvV, maxHsvH, maxHsvS, maxHsvV, houghMethod, dp, minDist, cannyThreshold, accumulatorThreshold, minRadius, maxRadius, dilateEnabled, dilateSize, erodeSize))
        }
    }
}
