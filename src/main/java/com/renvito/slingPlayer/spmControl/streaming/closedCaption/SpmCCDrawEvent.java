package com.renvito.slingPlayer.spmControl.streaming.closedCaption;

import android.widget.ImageView;

/** Class represents the  command to SLingPlayer on which an Closed Captioning Image is Shown, Hide, Clear etc.
 *
 */
public class SpmCCDrawEvent implements Cloneable {
    
    /**
     * Declaration order matters: getCCDrawCommand maps 0 to 5 onto these constants in this order,
     * and clone passes ordinal() back through it. Reordering or inserting a constant changes what
     * each incoming value means and breaks the clone round-trip.
     */
    public enum ccDrawCommand {
        E_Resource_Cmd_None,
        E_Resource_Cmd_Show,
        E_Resource_Cmd_Clear,
        E_Resource_Cmd_ClearAll,
        E_Resource_Cmd_Move,
        E_Resource_Cmd_Hide
    };
    
    /**
     * The event keeps the animation type as a raw int in _animationType and never converts it to
     * this enum.
     */
    public enum ccAnimationType {
        E_Animation_Snap,
        E_Animation_Fade,
        E_Animation_Wipe,
        E_Animation_Move,
        E_Animation_Flash
    };
    
    private ccDrawCommand _drawCommand = ccDrawCommand.E_Resource_Cmd_None;
    private int _presentationTime       = 0;
    private int _resourceId             = 0;
    private int _zOrderResourceId		= 0;
    private int _srcImageXPos           = 0;
    private int _srcImageYPos           = 0;
    private int _srcImageWidth          = 0;
    private int _srcImageHeight         = 0;
    private int _dstImageXPos           = 0;
    private int _dstImageYPos           = 0;
    private int _dstImageWidth          = 0;
    private int _dstImageHeight         = 0;
    private int[] _imageBuffer          = null;
    private boolean _endOfGroup         = true;
    private int _animationType          = 0;
    private int _animationTime          = 0;
    private ImageView _ccRowImageView   = null;
    
    
    /**
     * Object constructor to initialize the DRAW event.
     * 
     * @param a_DrawCommand The command (show, hide, move, clear) to be executed by the player.
     * @param a_PresentationTime The command should be executed by the player at this time w.r.t to Lip Sync time.
     * @param a_ResourceId Resource Id of the Image.
     * @param a_zOrderResourceId Row over which the current resource should be displayed.
     * @param a_SrcImageXpos X co-ordinate Offset for the Image.
     * @param a_SrcImageYPos Y co-ordinate Offset for the Image.
     * @param a_SrcImageWidth Width of the Image.
     * @param a_SrcImageHeight Height of the image.
     * @param a_AnimationType Animation effect to be used when display an image.
     * @param a_AnimationTime Duration of animation duration.
     * @param a_DstImageXpos The X co-ordinate of the Image.
     * @param a_DstImageYPos The Y co-ordinate of the Image.
     * @param a_DstImageWidth Thw Width of the Image.
     * @param a_DstImageHeight The Height of the Image.
     * @param a_EndOfGroup True represents that, no more images are captured for this particular PTS.
     * @param a_ImageBuffer The buffer representing the image we need to draw.
     */
    public SpmCCDrawEvent (int a_DrawCommand, int a_PresentationTime, int a_ResourceId, int a_zOrderResourceId,
                            int a_SrcImageXpos, int a_SrcImageYPos, int a_SrcImageWidth, int a_SrcImageHeight,
                            int a_AnimationType, int a_AnimationTime, int a_DstImageXpos, int a_DstImageYPos,
                            int a_DstImageWidth, int a_DstImageHeight,  boolean a_EndOfGroup, int[] a_ImageBuffer) {
    
        _drawCommand        = getCCDrawCommand(a_DrawCommand);
        _presentationTime   = a_PresentationTime;
        _resourceId         = a_ResourceId;
        _zOrderResourceId	= a_zOrderResourceId;
        _srcImageHeight     = a_SrcImageHeight;
        _srcImageWidth      = a_SrcImageWidth;
        _srcImageXPos       = a_SrcImageXpos;
        _srcImageYPos       = a_SrcImageYPos;
        _dstImageHeight     = a_DstImageHeight;
        _dstImageWidth      = a_DstImageWidth;
        _dstImageXPos       = a_DstImageXpos;
        _dstImageYPos       = a_DstImageYPos;
        // The array is kept by reference, not copied, so later writes to it by the caller show
        // through getImageBuffer.
        if (a_ImageBuffer != null) {
            _imageBuffer        = a_ImageBuffer;
        }
        else {
            _imageBuffer = null;
        }
        _endOfGroup         = a_EndOfGroup;
        _animationType      = a_AnimationType;
        _animationTime      = a_AnimationTime;
    }
    
    /**
     * 
     * @param a_DrawCommand
     * @return ccDrawCommand which indicates the action to be performed.
     */
    private ccDrawCommand getCCDrawCommand(int a_DrawCommand) {
        // Any value outside 0 to 5, such as -1 or 6, falls through to E_Resource_Cmd_None instead
        // of raising an error.
        ccDrawCommand drawCommand = ccDrawCommand.E_Resource_Cmd_None;
        
        if(a_DrawCommand == 0) {
            drawCommand = ccDrawCommand.E_Resource_Cmd_None;
        }
        else if(1 == a_DrawCommand) {
            drawCommand = ccDrawCommand.E_Resource_Cmd_Show;
        }
        else if(2 == a_DrawCommand) {
            drawCommand = ccDrawCommand.E_Resource_Cmd_Clear;
        }
        else if(3 == a_DrawCommand) {
            drawCommand = ccDrawCommand.E_Resource_Cmd_ClearAll;
        }
        else if(4 == a_DrawCommand) {
            drawCommand = ccDrawCommand.E_Resource_Cmd_Move;
        }
        else if(5 == a_DrawCommand) {
            drawCommand = ccDrawCommand.E_Resource_Cmd_Hide;

        }
        return drawCommand;
    }
    
    /**
     * 
     * @return ccCommand which represents the action to be performed.
     */
    public ccDrawCommand getDrawCommand() { return _drawCommand;      }

    public int getResourceId() { return _resourceId;         }
    
    /**
     * Returns the z-order resource id, the row this resource is drawn over.
     */
    public int getOverlappingResourceId() { return _zOrderResourceId; }
    
    public int getAnimationType() { return _animationType;       }
    
    public boolean getEndOfGroup() { return _endOfGroup;           }
    
    public int getPresentationTime() {  return _presentationTime;    }
    
    /**
     * The Move getters return the source fields, and the unprefixed getters further down return
     * the destination fields.
     */
    public int getMoveImageXPosition() { return _srcImageXPos;         }
    
    public int getMoveImageYPosition() { return _srcImageYPos;         }
    
    public int getMoveImageWidth() { return _srcImageWidth;        }  
    
    public int getMoveImageHeight() { return _srcImageHeight;       }
    
    public int getImageXPosition() { return _dstImageXPos;         }
    
    public int getImageYPosition() {  return _dstImageYPos;         }
    
    public int getImageWidth() {  return _dstImageWidth;        }
    
    public int getImageHeight() {  return _dstImageHeight;       }
    
    public int[] getImageBuffer() {  return _imageBuffer;         }
    
    public int getAnimationTime() {  return _animationTime;       }
    
    /**
     * Null until setImageView is called, since the constructor does not take a view.
     */
    public ImageView getCCImageView() {
        return _ccRowImageView;
    }
    
    /**
     * Member Function to set CC Row ImageView.
     * 
     * @param a_ImageView
     */
    
    public void setImageView(ImageView a_ImageView) {
        _ccRowImageView = a_ImageView;
    }
    
    /**
     * Object cloning to save the CC item.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
    
        int[] imageBuf = null;
        
        if(_imageBuffer != null) {
            // The pixel array is copied so the clone and the original never share a buffer. The
            // constructor on its own keeps the array by reference.
            imageBuf = _imageBuffer.clone();
        }
        
        // The copy is built through the constructor, not super.clone(). The command goes out as
        // ordinal() and getCCDrawCommand maps it back. The ImageView is not passed, so the clone
        // starts with no ImageView.
        SpmCCDrawEvent drawObject = new SpmCCDrawEvent(_drawCommand.ordinal(),
                                                       _presentationTime,
                                                       _resourceId,
                                                       _zOrderResourceId,
                                                       _srcImageXPos,
                                                       _srcImageYPos,
                                                       _srcImageWidth,
                                                       _srcImageHeight,
                                                       _animationType,
                                                       _animationTime,
                                                       _dstImageXPos,
                                                       _dstImageYPos,
                                                       _dstImageWidth,
                                                       _dstImageHeight,
                                                       _endOfGroup,
                                                       imageBuf);                                 
        return drawObject;
    }
}
