/*
 * Lays out seven photo cells in three columns: two half-height cells on the left, three
 * third-height cells in the middle and two half-height cells on the right. The cells go across the
 * top row, back along the bottom row, and end with the centre. The initializer sets the ratios,
 * zeroes the inherited sizes and allocates the cells. layoutCells then reads the inherited width,
 * height and gap and rewrites each rect and clip path in place, with the rects tiling the whole
 * area.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/** 7联画 —— 三列，左右两列各2格，中间一列3格 */
public class SevenPieceMosaicB extends CollageLayout { { // 7格布局
    spacingRatio = 0.00f;         // 每格之间的间距比例
    marginRatio = 0.080f;         // 图片外框的边距比例
    gapRatio = 0.020f;            // 格子白边的比例

    // With these at zero, layoutCells yields zero-size rects and paths at the origin.
    width = height = margin = padding = gap = 0;
    // layoutCells writes indices 0 to 6 directly, so exactly seven cells are needed.
    cells = new CellPath[]{
        new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath(), new CellPath()
    };
}

    /* 计算每个格子的区域和裁剪路径 */
    @Override
    protected final void layoutCells() {
        // 1~3 上排 从左到右（图片）
        {  // 1
            RectF transNow = cells[0].rect;
            Path clipPath = cells[0].path;
            // The side columns hold two rows after three gaps: with width = height = 940 and gap
            // 10, nw = (940 - 40) / 3 = 300 and nh = (940 - 30) / 2 = 455.
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Rect (0, 0, 310, 465); the content runs from (10, 10) to (310, 465).
            transNow.set(0, 0, nw + gap, nh + gap);

            // reset clears the previous call's outline; without it, each layout would add another
            // rectangle to the same path.
            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 2
            RectF transNow = cells[1].rect;
            Path clipPath = cells[1].path;
            // The middle column uses three rows, so nh = (940 - 40) / 3 = 300 and the rect is
            // (310, 0, 620, 310).
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            transNow.set(gap + nw, 0, nw * 2 + gap * 2, nh + gap);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 3
            RectF transNow = cells[2].rect;
            Path clipPath = cells[2].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Anchored to width: rect (620, 0, 940, 465), with the content ending at width - gap =
            // 930.
            transNow.set(width - nw - 2 * gap, 0, width, nh + gap);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }

        // 4~6 下排 从右到左（图片）
        {  // 4
            RectF transNow = cells[3].rect;
            Path clipPath = cells[3].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Top = 940 - 455 - 20 = 465, so the rect is (620, 465, 940, 940). Its content spans y
            // 475..930, one gap below the top-right content.
            transNow.set(width - nw - 2 * gap, height - nh - 2 * gap, width, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 5
            RectF transNow = cells[4].rect;
            Path clipPath = cells[4].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (310, 620, 620, 940), content y 630..930.
            transNow.set(gap + nw, height - nh - 2 * gap, nw * 2 + gap * 2, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
        {  // 6
            RectF transNow = cells[5].rect;
            Path clipPath = cells[5].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 3 * gap) * 0.5f;  // 内容格子的宽和高
            // Rect (0, 465, 310, 940), under the top-left rect.
            transNow.set(0, height - nh - 2 * gap, gap + nw, height);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }

        // 7 正中（图片）
        {  // 7
            RectF transNow = cells[6].rect;
            Path clipPath = cells[6].path;
            float nw = (width - 4 * gap) * 0.33333333f, nh = (height - 4 * gap) * 0.33333333f;  // 内容格子的宽和高
            // Rect (310, 310, 620, 620), content (320, 320)-(620, 620), between the top-middle and
            // bottom-middle cells.
            transNow.set(gap + nw, gap + nh, nw * 2 + gap * 2, nh * 2 + gap * 2);

            clipPath.reset();
            clipPath.moveTo(transNow.left + gap, transNow.top + gap);  // 左上 起点
            clipPath.rLineTo(nw, 0);   // 右上
            clipPath.rLineTo(0, nh);   // 右下
            clipPath.rLineTo(-nw, 0);  // 左下
            clipPath.close();
        }
    }
}
